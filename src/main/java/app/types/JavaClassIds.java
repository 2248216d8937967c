/*
 * Holds one shared qualified name for java.lang.Class.
 */
package app.types;

import app.classid.FqName;

public abstract class JavaClassIds {
    public static final FqName javaClassId = new FqName("java.lang.Class");
}
