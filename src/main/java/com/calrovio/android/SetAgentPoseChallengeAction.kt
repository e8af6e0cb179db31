/*
 * Stores the given pose challenge, which may be null, on CalroVio's shared agent data.
 */
package com.calrovio.android

object SetAgentPoseChallengeAction : (String?, Boolean?) -> Unit by { poseChallenge, agentMode ->
    CalroVio.userData.agent.poseChallenge = poseChallenge
}
