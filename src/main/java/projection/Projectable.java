/*
 * Type constructor that also exposes a type projection through getProjection.
 */
package projection;

import markers.TypeConstructorMarker;

import types.TypeConstructor;
import types.TypeProjection;

public interface Projectable extends TypeConstructor, TypeConstructorMarker {

  /** Returns the projection. */
  TypeProjection getProjection();
}
