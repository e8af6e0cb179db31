package com.calrovio.android.ui.carddetection

/**
 * action runs only while isScanning is false. The flag is set first, so a call made from inside
 * action is ignored.
 */
class RunOnceAction(private val state: CardDetectionViewModel, private val action: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        if (!state.isScanning.value) {
            state.isScanning.value = true
            action()
        }
    }
}
