/*
 * Writes one public Java interface for each AutoEventHandlerElement, using JavaPoet and the
 * annotation processing Filer. Each interface extends IEventHandler and gets three kinds of
 * member: an abstract handleX method for every handled event class, a default handleEvent that
 * dispatches to them by the event's exact runtime class, and a default getHandledEvents that lists
 * those classes. The handled-event list drives all three builders in the same order, so the
 * dispatch chain, the abstract methods and the returned list line up. generateCode is the only
 * entry point and writes the files at most once per instance.
 */
package via.statemachine.processing.generators;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.CodeBlock;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;

import java.io.IOException;
import java.util.List;

import javax.annotation.processing.Filer;
import javax.lang.model.element.Modifier;

import via.statemachine.Event;
import via.statemachine.State;
import via.statemachine.interfaces.IEventHandler;
import via.statemachine.processing.ConditionType;
import via.statemachine.processing.elements.AutoEventHandlerElement;
import via.statemachine.processing.elements.ClassTypeElement;
import via.statemachine.processing.utils.PossiblyWildcardGenericType;
import via.statemachine.processing.utils.ProcessorUtils;

public class AutoEventHandlerInterfaceGenerator
{
	private static final String INDENTATION = "    ";
	private static final String EMPTY_LINE = "\n";
	private static final String FILE_PREFIX = "IAuto";
	/**
	 * Per-instance guard: generateCode works only on its first call, so the same interfaces are
	 * not written to the Filer twice.
	 */
	private boolean mWasGenerated = false;

	private List<AutoEventHandlerElement> mAutoEventHandlerElements;

	public AutoEventHandlerInterfaceGenerator(List<AutoEventHandlerElement> autoEventHandlerElements)
	{
		mAutoEventHandlerElements = autoEventHandlerElements;
	}

	private void generateAutoEventHandlerInterface(Filer filer, AutoEventHandlerElement handler) throws IOException
	{
		TypeSpec.Builder generatorTypeSpecBuilder = getBasicInterfaceBuilder(handler);
		List<ClassTypeElement> handledParamElements = handler.getHandledParamElements();

		generatorTypeSpecBuilder.addMethod(getMainHandleEventMethodBuilder(handledParamElements).build());

		//Create handler method for each handled param
		for (ClassTypeElement paramElement : handledParamElements)
		{
			generatorTypeSpecBuilder.addMethod(getHandleMethodBuilderForEvent(paramElement).build());
		}

		generatorTypeSpecBuilder.addMethod(getHandledEventsMethodBuilder(handledParamElements).build());

		// The static import of Arrays.asList lets the generated getHandledEvents body call asList
		// without qualification.
		JavaFile.builder(handler.getPackageName(), generatorTypeSpecBuilder.build()).indent(INDENTATION).addStaticImport(ClassName.bestGuess("java.util.Arrays"), "asList").build().writeTo(filer);
	}

	private TypeSpec.Builder getBasicInterfaceBuilder(AutoEventHandlerElement handler)
	{
		// The interface name is the prefix plus the handler's class name, so a handler class Foo
		// yields a public interface IAutoFoo in Foo's package.
		return TypeSpec.interfaceBuilder(FILE_PREFIX + handler.getClassName())
				.addModifiers(javax.lang.model.element.Modifier.PUBLIC)
				.addSuperinterface(IEventHandler.class);
	}

	private MethodSpec.Builder getHandleMethodBuilderForEvent(ClassTypeElement paramElement)
	{
		// For a handled class Start this declares the abstract method "State handleStart(State
		// state, Start event)", which the generated handleEvent calls.
		return MethodSpec.methodBuilder("handle" + paramElement.getClassName())
				.addModifiers(Modifier.PUBLIC, Modifier.ABSTRACT)
				.addParameter(State.class, "state")
				.addParameter(TypeName.get(paramElement.getTypeElement().asType()), "event")
				.returns(State.class);
	}

	private MethodSpec.Builder getHandledEventsMethodBuilder(List<ClassTypeElement> handledParamElements)
	{
		MethodSpec.Builder handledEventsMethodBuilder =
				MethodSpec.methodBuilder("getHandledEvents")
						.addAnnotation(java.lang.Override.class)
						.addModifiers(Modifier.PUBLIC, Modifier.DEFAULT)
						.addCode(EMPTY_LINE)
						.returns(ProcessorUtils.getParameterizedWildcardType("java.util.List",
								new PossiblyWildcardGenericType(true, Class.class, Event.class)));

		// The body is assembled as raw text. Five classes A to E give "return asList(A.class,
		// B.class, C.class, D.class, \nE.class)", and an empty list gives "return asList()".
		StringBuilder returnStringBuilder = new StringBuilder("return asList(");

		for (int i = 0; i < handledParamElements.size(); i++)
		{
			ClassTypeElement paramElement = handledParamElements.get(i);

			returnStringBuilder.append(i > 0 ? ", " : "");
			// A line break goes before the elements at index 4, 7, 10 and so on; index 1 is
			// excluded, so the first line holds four classes.
			returnStringBuilder.append(i % 3 == 1 && i != 1 ? "\n" : "");
			returnStringBuilder.append(paramElement.getClassName() + ".class");
		}

		returnStringBuilder.append(")");
		handledEventsMethodBuilder.addStatement(returnStringBuilder.toString());

		return handledEventsMethodBuilder;
	}

	private MethodSpec.Builder getMainHandleEventMethodBuilder(List<ClassTypeElement> handledParamElements)
	{
		// The generated handleEvent always emits verifyRequiredState(state, event) before any
		// dispatch, then starts retState at null.
		MethodSpec.Builder mainHandleEventBuilder = MethodSpec.methodBuilder("handleEvent")
				.addAnnotation(Override.class)
				.addModifiers(Modifier.PUBLIC, Modifier.DEFAULT)
				.addParameter(State.class, "state")
				.addParameter(Event.class, "event")
				.returns(State.class)
				.addCode(EMPTY_LINE)
				.addStatement("verifyRequiredState($N, $N)", "state", "event")
				.addCode(EMPTY_LINE)
				.addStatement("$T retState = null", State.class)
				.addCode(EMPTY_LINE);

		// With no handled classes no if chain is emitted, and the generated method simply returns
		// null.
		if (handledParamElements.size() > 0)
		{
			CodeBlock.Builder ifChainCodeBlockBuilder = CodeBlock.builder();

			//first type should use if statement
			addEventConditionToCodeBlockBuilder(ifChainCodeBlockBuilder, handledParamElements.get(0), ConditionType.IF);

			for (int i = 1; i < handledParamElements.size(); i++)
			{
				addEventConditionToCodeBlockBuilder(ifChainCodeBlockBuilder, handledParamElements.get(i), ConditionType.ELSE_IF);
			}

			ifChainCodeBlockBuilder.endControlFlow();
			mainHandleEventBuilder.addCode(ifChainCodeBlockBuilder.build());
		}

		mainHandleEventBuilder.addCode(EMPTY_LINE).addStatement("return retState");

		return mainHandleEventBuilder;
	}

	private void addEventConditionToCodeBlockBuilder(CodeBlock.Builder codeBlockBuilder, ClassTypeElement eventType, ConditionType conditionType)
	{
		// The test uses class equality, not instanceof, so a subclass of a handled event matches
		// no branch and leaves retState null.
		String conditionString = conditionType.getAsString() + " ($T.class.equals(event.getClass()))";

		if (ConditionType.IF.equals(conditionType))
		{
			// The $T argument is built from the package and class name, so JavaPoet adds the
			// import for the event type.
			codeBlockBuilder.beginControlFlow(conditionString, ClassName.get(eventType.getPackageName(), eventType.getClassName()));
		}
		else
		{
			codeBlockBuilder.nextControlFlow(conditionString, ClassName.get(eventType.getPackageName(), eventType.getClassName()));
		}

		// For Start this produces "retState = handleStart(state, (Start)event)". The cast is sound
		// because the enclosing condition checked the exact class.
		String eventString = "retState = handle" +
				eventType.getClassName() +
				"(state, (" +
				eventType.getClassName() +
				")event)";

		codeBlockBuilder.add(EMPTY_LINE).addStatement(eventString);
	}

	public void generateCode(Filer filer) throws IOException
	{
		if (mWasGenerated)
		{
			return;
		}
		mWasGenerated = true;

		for (AutoEventHandlerElement element : mAutoEventHandlerElements)
		{
			generateAutoEventHandlerInterface(filer, element);
		}
	}
}
