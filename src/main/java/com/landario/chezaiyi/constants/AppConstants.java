/*
 * Holds mutable static state shared between screens, and re-exports the four alert keys from
 * PrefKeys so that code reading either class uses identical strings. The String fields start null,
 * and conversationMode starts at 0 (phone), until some screen assigns them. All of them last only
 * as long as the process.
 */
package com.landario.chezaiyi.constants;

import com.landario.chezaiyi.constant.PrefKeys;

/**
 * 应用内共享的状态与键
 */
public class AppConstants {
	/** The selected car's preferences file name ("car" + id). */
	public static String currentCarFile;
	/** The IM group id of the channel last opened. */
	public static String lastGroupId;
	/** The car preferences file whose traffic setting was last sent to the device. */
	public static String lastTrafficFile;
	/** The conversation mode: 0 phone, 1 walkie-talkie. */
	public static int conversationMode;

	/** The alert switches, under the keys AnfangActivity saves them with. */
	public static final String stopKey = PrefKeys.stopKey;
	public static final String shakeKey = PrefKeys.shakeKey;
	public static final String brakeKey = PrefKeys.brakeKey;
	public static final String tmpKey = PrefKeys.tmpKey;
}
