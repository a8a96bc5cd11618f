/*
 * Sets simple property values from XML element text on the object at the top of the interpretation
 * context's object stack. canContainComponent accepts a nested element only if it names a basic
 * property or a basic property collection of that object, and pushes an ActionData for it. body
 * applies the element's text through that entry, and end pops it. The calls must come in the order
 * canContainComponent, body, end for each element.
 */
package unnamed;

import ch.qos.logback.core.util.AggregationType;

import java.util.Stack;

import org.xml.sax.Attributes;

public class PropertyNestingHandler extends XmlActionBase {
    public Stack<ActionData> actionStack = new Stack<ActionData>();

    @Override
    public void begin(InterpretationContext ec, String nameempty, Attributes attributes) {
        // Nothing to do when the element starts.
    }


    @Override
    public void body(InterpretationContext ic, String body) {
        // The raw text goes through ic.subst before it is applied.
        String finalBody = ic.subst(body);

        // peek assumes canContainComponent accepted this element; an empty stack throws
        // EmptyStackException.
        ActionData actionData = actionStack.peek();

        switch(actionData.aggregationType) {
            case AS_BASIC_PROPERTY:
                // A single-valued property is set to the text.
                actionData.parentBean.setProperty(actionData.propertyName, finalBody);
                break;
            case AS_BASIC_PROPERTY_COLLECTION:
                // For a collection property, each element's text is added as one more value.
                actionData.parentBean.addBasicProperty(actionData.propertyName, finalBody);
                break;
        }
    }

    @Override
    public void end(InterpretationContext ec, String tagName) {
        // Removes the entry pushed for this element. It must only run for elements that
        // canContainComponent accepted, or it pops another element's entry or throws on an empty
        // stack.
        actionStack.pop();
    }

    @Override
    public boolean canContainComponent(ElementPath ep, Attributes atts, InterpretationContext ec) {
        final AggregationType aggregationType;
        final String nestedElementTagName = ep.peekLast();
        // With no object on the context stack there is no parent to set a property on, so the
        // element is declined and nothing is pushed.
        if(ec.isEmpty()) {
            return false;
        }

        Object o = ec.peekObject();
        // Wraps the current top object so the nested tag name can be matched against its
        // properties.
        PropertySetter parentBean = new PropertySetter(o);
        parentBean.setContext(context);

        aggregationType = parentBean.computeAggregationType(nestedElementTagName);

        switch (aggregationType) {
            case NOT_FOUND:
            case AS_COMPLEX_PROPERTY:
            case AS_COMPLEX_PROPERTY_COLLECTION:
                // Complex properties and unmatched names are declined and push nothing.
                return false;
            case AS_BASIC_PROPERTY:
            case AS_BASIC_PROPERTY_COLLECTION: {
                ActionData actionData = new ActionData(parentBean, aggregationType, nestedElementTagName);
                actionStack.push(actionData);
                return true;
            }
            // Any other aggregation type is reported through addError and the element is declined.
            default: {
                addError("PropertySetter.canContainComponent returned " + aggregationType);
                return false;
            }
        }
    }
}
