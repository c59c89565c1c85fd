/*
 * Pairs a name with a property map as a value whose equality and hash both combine the name and
 * the whole map, so two descriptors match only when both parts are equal.
 */
package descriptor;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {
  public final String name;
  public final Map properties;

  public FieldDescriptor(String name, Map properties) {
    this.name = name;
    this.properties = properties;
  }

  public static FieldDescriptor ofName(String name) {
    return new FieldDescriptor(name, Collections.emptyMap());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FieldDescriptor)) return false;
    FieldDescriptor that = (FieldDescriptor) o;
    return name.equals(that.name) && properties.equals(that.properties);
  }

  @Override
  public int hashCode() {
    return 31 * name.hashCode() + properties.hashCode();
  }

  @Override
  public String toString() {
    // Prints only the map's values, so descriptors that differ only in their keys look alike here.
    return "FieldDescriptor{" + "name=" + name+ ", properties=" + properties.values() + "}";
  }
}
