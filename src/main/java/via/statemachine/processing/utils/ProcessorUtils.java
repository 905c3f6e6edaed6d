package via.statemachine.processing.utils;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.WildcardTypeName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.AnnotationValue;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeMirror;

public class ProcessorUtils {

    /**
     * Inspects the classes from the list of classes stored in the list of annotation mirrors of the given type element
     * Usually: gets the list of the classes sent via the param of an annotation.
     * @param typeElement the annotated element
     * @param annotationClass the annotation class
     * @param annotationParamName the name of the annotation parameter holding the classes
     * @return a list of the classes sent to the annotation.
     */
    public static List<TypeMirror> getClassesInAnnotation(TypeElement typeElement, Class annotationClass, String annotationParamName) {
        // Returns an empty list when the annotation is absent or when the parameter was not set
        // explicitly. getElementValues leaves out parameters that use their default value.
        List<TypeMirror> types = new ArrayList<>();
        if (typeElement.getAnnotation(annotationClass) != null) {
            // Only the mirror of the given annotation class is scanned.
            for (AnnotationMirror annotationMirror : typeElement.getAnnotationMirrors()) {
                if (!((TypeElement) annotationMirror.getAnnotationType().asElement()).getQualifiedName().contentEquals(annotationClass.getCanonicalName())) {
                    continue;
                }
                List<AnnotationValue> annotationWithName = new ArrayList<>();
                // Collect the values of the parameters with the given name.
                for (Map.Entry<? extends ExecutableElement, ? extends AnnotationValue> element : annotationMirror.getElementValues().entrySet()) {
                    if (annotationParamName.equals(element.getKey().getSimpleName().toString())) {
                        annotationWithName.add(element.getValue());
                    }
                }
                List<AnnotationValue> typeMirrors = new ArrayList<>();
                // Each collected value is a list of class values.
                for (AnnotationValue annotationValue : annotationWithName) {
                    // in this loop we extract the all the annotated classes
                    for (AnnotationValue value : (List<AnnotationValue>) annotationValue.getValue()) {
                        typeMirrors.add(value);
                    }
                }
                for (AnnotationValue typeMirror : typeMirrors) {
                    // A class value in an annotation mirror is exposed as a TypeMirror, not a
                    // Class, because the class may not be loadable during compilation.
                    types.add((TypeMirror) typeMirror.getValue());
                }
            }
        }
        return types;
    }

    /**
     * Walks outward through enclosing elements until it reaches the package. For example, a nested
     * class a.b.Outer.Inner yields "a.b".
     */
    public static String getPackageName(TypeElement type) {
        Element element = type;
        while (true) {
            if (element.getKind() == ElementKind.PACKAGE) {
                break;
            } else {
                element = element.getEnclosingElement();
            }
        }
        return ((PackageElement) element).getQualifiedName().toString();
    }

    /**
     * Builds declaredType<args...>. For example, declaredType "java.util.Map" with plain String
     * and wildcard Number gives Map<String, Class<? extends Number>>, if WildcardTypeName.n builds
     * an upper bound.
     */
    public static ParameterizedTypeName getParameterizedWildcardType(String declaredType, PossiblyWildcardGenericType... types) {
        List<TypeName> typeParameters = new ArrayList<>();
        for (PossiblyWildcardGenericType possiblyWildcardGenericType : types) {
            if (possiblyWildcardGenericType.isWildcard()) {
                WildcardTypeName wildcardType = WildcardTypeName.subtypeOf(possiblyWildcardGenericType.getInnerType());
                typeParameters.add(ParameterizedTypeName.get(ClassName.get(Class.class), wildcardType));
            } else if (possiblyWildcardGenericType.getInnerType() != null) {
                typeParameters.add(ParameterizedTypeName.get(ClassName.bestGuess(possiblyWildcardGenericType.getMainType().getTypeName()), TypeName.get(possiblyWildcardGenericType.getInnerType())));
            } else {
                typeParameters.add(TypeName.get(possiblyWildcardGenericType.getMainType()));
            }
        }
        // bestGuess parses the name by case convention, so declaredType must be a fully qualified
        // name with a lowercase package and an uppercase class.
        return ParameterizedTypeName.get(ClassName.bestGuess(declaredType), typeParameters.toArray(new TypeName[typeParameters.size()]));
    }

    public static TypeElement getTypeElement(TypeMirror typeMirror, ProcessingEnvironment processingEnvironment) {
        Element element = processingEnvironment.getTypeUtils().asElement(typeMirror);
        // The cast fails when the mirror is not a declared type, for example a primitive.
        return (TypeElement) element;
    }
}
