package com.calrovio.android.ui.questionnaire.phonenumber;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Single shared lambda for the phone number field, built once at class load.
 */
public abstract class PhoneNumberComposables {
    public static final ComposableLambda phoneNumberField = ComposableLambdaKt.composableLambdaInstance(2087925090, false, ComposableSingletonsPhoneNumberText.INSTANCE);
}
