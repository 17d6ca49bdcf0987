// Stand-in for DialogX's IOSStyle, a small working replacement: the Material style under the iOS style's name.
package com.kongzue.dialogx.style;

public class IOSStyle extends MaterialStyle {
    public static IOSStyle style() {
        return new IOSStyle();
    }
}
