/*
 * Passes one bundled font file to FontLoader under each of four typeface names, DEFAULT,
 * MONOSPACE, SERIF and SANS_SERIF, when the application starts.
 */
package com.vellelia.sgkssabhasadapp;

public final class Application extends android.app.Application{
    @Override
    public void onCreate(){
        super.onCreate();
        FontLoader.load(this,"DEFAULT","TT0001M_0.TTF");
        FontLoader.load(this,"MONOSPACE","TT0001M_0.TTF");
        FontLoader.load(this,"SERIF","TT0001M_0.TTF");
        FontLoader.load(this,"SANS_SERIF","TT0001M_0.TTF");
    }
}
