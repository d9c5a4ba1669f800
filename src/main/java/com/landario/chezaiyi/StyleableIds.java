package com.landario.chezaiyi;

/**
 * Holds attribute id arrays and the position of each attribute inside them. Each Name_attr
 * constant indexes the matching Name array. For example, WaveView_wave_length is 3, so its id is
 * WaveView[3], which is 0x7f010005.
 */
public final class StyleableIds {
    public static final int CircleImageView_border_color = 0x00000001;
    public static final int CircleImageView_border_width = 0x00000000;
    public static final int[] CircleImageView = {0x7f010000, 0x7f010001};
    public static final int Themes_waveViewStyle = 0x00000000;
    public static final int[] Themes = {0x7f010008};
    public static final int WaveView_above_wave_color = 0x00000000;
    public static final int WaveView_blow_wave_color = 0x00000001;
    public static final int WaveView_progress = 0x00000002;
    public static final int WaveView_wave_height = 0x00000004;
    public static final int WaveView_wave_hz = 0x00000005;
    public static final int WaveView_wave_length = 0x00000003;
    public static final int[] WaveView = {0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007};
}
