/*
 * Represents a function read back from serialized metadata, keeping the proto, name resolver, type
 * table, version requirements and container source beside the ordinary function descriptor. Copies
 * are made through createCopy, which rebuilds this same deserialized type. That way copies keep
 * these tables instead of becoming plain function descriptors.
 */
package app.lazy

import annotations.Annotations

import descriptorimpl.FunctionDescriptorImpl
import descriptorimpl.SimpleFunctionDescriptorImpl

import descriptors.CallableKind
import descriptors.DeclarationDescriptor
import descriptors.FunctionDescriptor
import descriptors.SourceElement

import metadata.NameResolver
import metadata.VersionRequirementTable

import names.Name

import proto.FunctionProto

import sources.PackagePartSource

import types.TypeTable

public class DeserializedMemberDescriptor(
  containingDeclaration: DeclarationDescriptor,
  original: SimpleFunctionDescriptorImpl?,
  annotations: Annotations,
  name: Name,
  kind: CallableKind,
  proto: FunctionProto,
  nameResolver: NameResolver,
  typeTable: TypeTable,
  versionRequirementTable: VersionRequirementTable,
  containerSource: PackagePartSource?,
  source: SourceElement?
) : SimpleFunctionDescriptorImpl(
  containingDeclaration, original, annotations, name, kind,
  source ?: SourceElement.NO_SOURCE),
  DeserializedMember {

  override val nameResolver: NameResolver = nameResolver
  override val containerSource: PackagePartSource? = containerSource
  override val proto: FunctionProto = proto
  override val typeTable: TypeTable = typeTable
  /**
   * Unlike the fields above, this is not an override; it stays reachable on copies because
   * createCopy passes it on.
   */
  public val versionRequirementTable: VersionRequirementTable = versionRequirementTable

  override fun createCopy(
    kind: CallableKind,
    newOwner: DeclarationDescriptor,
    original: FunctionDescriptor?,
    source: SourceElement,
    annotations: Annotations,
    nullableNewName: Name?
  ): FunctionDescriptorImpl {
    // A null new name keeps the current name, so a copy is renamed only when the caller asks.
    val name = nullableNewName
      ?: name

    // Owner, kind, annotations, original and source come from the caller, while proto and tables
    // are shared from this instance. A null source would become NO_SOURCE in the constructor.
    val descriptor = DeserializedMemberDescriptor(newOwner,
      original as SimpleFunctionDescriptorImpl?, annotations, name, kind, proto,
      nameResolver, typeTable, versionRequirementTable, containerSource,
      source)
    // The copy carries over this descriptor's state.
    descriptor.preservedState = preservedState
    return descriptor
  }
}
