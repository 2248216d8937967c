package app.config;

import app.torvoza.Action2;
import app.serialization.Serializable2;

@Serializable2
public final class ConfigModel implements Action2 {
    /**
     * Created once, when ConfigModel is first initialized.
     */
    public static final ConfigCompanion Companion;

    static {
        ConfigCompanion configCompanion = new ConfigCompanion();
        Companion = configCompanion;
    }
}
