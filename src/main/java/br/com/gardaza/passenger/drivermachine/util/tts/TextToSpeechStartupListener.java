/*
 * Callbacks reporting how text-to-speech startup ended: ready engine, failure, missing language
 * data or unsupported language.
 */
package br.com.gardaza.passenger.drivermachine.util.tts;

import android.speech.tts.TextToSpeech;

public interface TextToSpeechStartupListener {

    void onSuccessfulInit(TextToSpeech textToSpeech);

    void onFailedToInit();

    void onRequireLanguageData();

    void onLanguageNotSupported();
}
