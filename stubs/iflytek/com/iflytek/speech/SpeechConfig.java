// Stand-in for the iFlytek speech SDK, which no registry here serves: the sample rates the app may choose.
package com.iflytek.speech;

public class SpeechConfig {
	public enum RATE { rate8k, rate11k, rate16k, rate22k }
}
