/*
 * Functional interface mapping a Firebase ComponentRegistrar to its component list. REGISTRAR_REF
 * simply calls the registrar's own getComponents.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;
import com.google.firebase.components.Component;

public interface ComponentsFunction {
   ComponentsFunction REGISTRAR_REF = ComponentRegistrar::getComponents;

   List<Component<?>> getComponents(ComponentRegistrar registrar);
}
