package ui.cardinput;

import up.e0_2;

import vp.z_2;

import app.util.Icon;

@qp.h_2
public final class InputStyle {
    public static final InputStyleCompanion Companion = new InputStyleCompanion();
    public final String description;
    public final Icon end;
    public final z_2 icon;
    public final String label;
    public final String placeholder;
    public final boolean required;
    public final Icon start;

    public InputStyle(int i, String str, boolean z, String str2, String str3, z_2 element, Icon icon, Icon icon2) {
        // Mask 127 covers bits 0–6, so all seven fields are required and any missing one makes the
        // constructor throw.
        if (127 != (i & 127)) {
            e0_2.l(i, 127, InputStyleSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.label = str;
        this.required = z;
        this.placeholder = str2;
        this.description = str3;
        this.icon = element;
        this.start = icon;
        this.end = icon2;
    }
}
