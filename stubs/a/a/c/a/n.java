package a.a.c.a;

import android.app.Activity;

/**
 * Stand-in for the obfuscated support-library activity base that intro and MainActivity extend.
 * That library cannot be had under this name; the platform Activity does the work here.
 */
public class n extends Activity {
}
