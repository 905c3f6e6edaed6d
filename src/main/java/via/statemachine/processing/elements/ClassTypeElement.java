/*
 * Describes a class type found in an annotation parameter by keeping its TypeElement together with
 * its simple class name and package name. Identity comes from the two names alone.
 */
package via.statemachine.processing.elements;

import java.util.Objects;

import javax.lang.model.element.TypeElement;

public class ClassTypeElement extends AbstractAnnotationParamElement{
    private final TypeElement mTypeElement;
    private final String mClassName;
    private final String mPackageName;

    public ClassTypeElement(TypeElement typeElement, String className, String packageName) {
        mTypeElement = typeElement;
        mClassName = className;
        mPackageName = packageName;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares only class and package names and ignores mTypeElement. Two instances
        // built from different TypeElement objects with the same names are therefore equal, which
        // makes them collapse in sets.
        if (this == obj)
            return true;

        if (obj == null || getClass() != obj.getClass())
            return false;

        ClassTypeElement elem = (ClassTypeElement) obj;

        return mClassName.equals(elem.mClassName) && mPackageName.equals(elem.mPackageName);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances get equal hash
        // codes.
        return Objects.hash(mClassName, mPackageName);
    }

    public String getClassName() {
        return mClassName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public TypeElement getTypeElement() {
        return mTypeElement;
    }
}
