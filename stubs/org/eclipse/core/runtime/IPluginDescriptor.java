// Stand-in for the Eclipse plug-in runtime's IPluginDescriptor.
package org.eclipse.core.runtime;

public interface IPluginDescriptor {

    String getUniqueIdentifier();
}
