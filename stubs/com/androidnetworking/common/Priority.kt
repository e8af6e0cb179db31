// Stand-in for Fast Android Networking's request priority (see AndroidNetworking.kt).
package com.androidnetworking.common

/**
 * Only HIGH here; the library also has LOW, MEDIUM and IMMEDIATE.
 */
enum class Priority { HIGH }
