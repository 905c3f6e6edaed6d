/*
 * Writes, for each AutoEventHandlerElement, a public interface in the handler's package with
 * ".test" appended. The interface has one abstract test method per handled event class, in the
 * same order as the handled-event list. generateCode is the only entry point and writes the files
 * at most once per instance.
 */
package via.statemachine.processing.generators;

import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.TypeSpec;

import java.io.IOException;
import java.util.List;

import javax.annotation.processing.Filer;
import javax.lang.model.element.Modifier;

import via.statemachine.processing.elements.AutoEventHandlerElement;
import via.statemachine.processing.elements.ClassTypeElement;

public class AutoEventHandlerTestInterfaceGenerator
{
	private static final String INDENTATION = "    ";
	private static final String EMPTY_LINE = "\n";

	private static final String FILE_PREFIX = "IAuto";
	private static final String FILE_SUFFIX = "Test";
	private static final String TEST_PACKAGE_ADDITION = ".test";
	private static final String TEST_METHOD_PREFIX = "test";

	private boolean mWasGenerated = false;

	private List<AutoEventHandlerElement> mAutoEventHandlerElements;

	public AutoEventHandlerTestInterfaceGenerator(List<AutoEventHandlerElement> autoEventHandlerElements)
	{
		mAutoEventHandlerElements = autoEventHandlerElements;
	}

	private void generateEventHandlerTestInterface(Filer filer, AutoEventHandlerElement handler) throws IOException
	{
		// A handler class Foo in package a.b yields the interface IAutoFooTest in package
		// a.b.test.
		TypeSpec.Builder generatorTypeSpecBuilder = TypeSpec.interfaceBuilder(FILE_PREFIX + handler.getClassName() + FILE_SUFFIX)
				.addModifiers(javax.lang.model.element.Modifier.PUBLIC);

		//Create test method for each handled param
		for (ClassTypeElement paramElement : handler.getHandledParamElements())
		{
			generatorTypeSpecBuilder.addMethod(getTestMethodBuilder(paramElement).build());
		}

		JavaFile.builder(handler.getPackageName() + TEST_PACKAGE_ADDITION, generatorTypeSpecBuilder.build()).indent(INDENTATION).build().writeTo(filer);
	}

	/**
	 * For a handled class Start this declares "public abstract void testStart()". No return type
	 * is set, so JavaPoet emits void, and there are no parameters.
	 */
	private MethodSpec.Builder getTestMethodBuilder(ClassTypeElement paramElement)
	{
		return MethodSpec.methodBuilder(TEST_METHOD_PREFIX + paramElement.getClassName())
				.addModifiers(Modifier.PUBLIC, Modifier.ABSTRACT);
	}

	public void generateCode(Filer filer) throws IOException
	{
		// Per-instance guard: only the first call writes files, so the same test interfaces are
		// not created twice through the Filer.
		if (mWasGenerated)
		{
			return;
		}
		mWasGenerated = true;

		for (AutoEventHandlerElement element : mAutoEventHandlerElements)
		{
			generateEventHandlerTestInterface(filer, element);
		}
	}
}
