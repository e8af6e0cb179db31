/*
 * Stores the given pose challenge on CalroVio's shared face data and overwrites any earlier value.
 */
package com.calrovio.android

object SetFacePoseChallengeAction : (String) -> Unit by { poseChallenge ->
    CalroVio.userData.face.poseChallenge = poseChallenge
}
