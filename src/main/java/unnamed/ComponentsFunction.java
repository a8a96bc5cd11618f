package unnamed;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface ComponentsFunction {
   /**
    * Method reference that delegates to the registrar's own getComponents.
    */
   ComponentsFunction REGISTRAR_REF = ComponentRegistrar::getComponents;

   List<Component<?>> getComponents(ComponentRegistrar registrar);
}
