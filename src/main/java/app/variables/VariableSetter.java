/*
 * A contract for setting string or boolean variables by id, and for adding or removing change
 * listeners keyed by variable id and uid.
 */
package app.variables;

import kotlin.jvm.functions.Function1;

public interface VariableSetter {
    void setVariable(String id, String value);

    void setVariable(String id, boolean value);

    void setVariableListener(String id,
                                 String uid,
                                 Function1 callback);

    void removeVariableListener(String id, String uid);
}
