package com.calrovio.android

/**
 * agentMode is ignored; the challenge always goes to the agent record.
 */
object SetAgentPoseChallengeAction : (poseChallenge : String, agentMode : Boolean) -> Unit by { poseChallenge, agentMode ->
    CalroVio.userData.agent.poseChallenge = poseChallenge
}
