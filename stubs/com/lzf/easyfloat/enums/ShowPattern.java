/* Stand-in for EasyFloat (com.lzf.easyfloat): when a float shows. The stand-in shows it while the app
 * runs and keeps it until dismissed. */
package com.lzf.easyfloat.enums;

public enum ShowPattern { FOREGROUND }
