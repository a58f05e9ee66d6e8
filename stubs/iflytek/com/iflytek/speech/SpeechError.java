// Stand-in for the iFlytek speech SDK, which no registry here serves: an error a recognition ends with.
package com.iflytek.speech;

public class SpeechError extends Exception {
}
