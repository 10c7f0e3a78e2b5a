package com.galvozo.koreanwar;

/**
 * Settings that Main obeys and SettingsView2 changes.
 */
public class GameConfig {
	/** 1 loads the ongoing saved game at start and on return from Game, 0 does not. */
	public static int loadSavedGame=1;
}
