package com.galvozo.koreanwar;

/**
 * The last battle, as Main.loadbattle() reads it from battlexy.txt.
 */
public class BattleData {
	public static int battleX, battleY;
	public static String battleName;
}
