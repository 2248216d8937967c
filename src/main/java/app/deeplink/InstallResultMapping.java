package app.deeplink;

import handling.HandleStatus;

public abstract class InstallResultMapping {
    public static final int[] handleStatusMapping;
    public static final int[] installResultMapping;

    static {
        // The array is sized from the enum loaded at runtime, so every ordinal is in range. A
        // constant missing at runtime throws NoSuchFieldError, which is swallowed, leaving its
        // slot 0.
        int[] statusMapping = new int[HandleStatus.values().length];
        try {
            statusMapping[HandleStatus.HANDLED.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            statusMapping[HandleStatus.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            statusMapping[HandleStatus.NOT_HANDLED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        handleStatusMapping = statusMapping;
        int[] resultMapping = new int[InstallResult.values().length];
        try {
            resultMapping[InstallResult.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            resultMapping[InstallResult.FAILURE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            resultMapping[InstallResult.NO_APP_FOUND.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        installResultMapping = resultMapping;
    }
}
