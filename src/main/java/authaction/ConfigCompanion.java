package authaction;

import serialization.SerializationStrategy;

public final class ConfigCompanion {
    /**
     * Every call returns the same shared PairedFields serializer instance.
     */
    public final SerializationStrategy serializer() {
        return PairedFieldsSerializer.INSTANCE;
    }
}
