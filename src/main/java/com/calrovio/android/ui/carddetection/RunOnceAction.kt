package com.calrovio.android.ui.carddetection

/**
 * action runs only while nextStepStarted is false. The flag is set first, so a call made from
 * inside action is ignored.
 */
class RunOnceAction(private val state: CardDetectionViewModel, private val action: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        if (!state.nextStepStarted.value) {
            state.nextStepStarted.value = true
            action()
        }
    }
}
