/*
 * Computes a type when invoked. It takes the default type of the declaration behind the given type
 * constructor and folds that and the loading state into copies of the given TypeAttributes. It
 * then asks the context's type resolver to resolve the flexible annotations with those attributes.
 */
package app.types;

import typesystem.SimpleType;
import typesystem.TypeConstructor;

import resolution.Annotations;
import resolution.Declaration;
import resolution.ResolutionContext;

import app.wrapper2.LoadingState;

import datasource.MemoryKeyDataSource;

import functions.Function0;

public final class TypeSupplier implements Function0 {
    public final ResolutionContext $context;
    public final Annotations $flexibleAnnotations;
    public final TypeConstructor $howThisTypeIsUsed;
    public final LoadingState $result;
    public final TypeAttributes $typeFactory;

    public TypeSupplier(ResolutionContext $context, Annotations $flexibleAnnotations,
                 TypeAttributes $typeFactory, TypeConstructor $howThisTypeIsUsed, LoadingState $result) {
        this.$context = $context;
        this.$flexibleAnnotations = $flexibleAnnotations;
        this.$typeFactory = $typeFactory;
        this.$howThisTypeIsUsed = $howThisTypeIsUsed;
        this.$result = $result;
    }

    @Override
    public final Object invoke() {
        // The cast requires the context's resolver to be a MemoryKeyDataSource; any other kind
        // throws ClassCastException.
        MemoryKeyDataSource typeResolver = (MemoryKeyDataSource) this.$context.typeResolver;
        Declaration declaration = this.$howThisTypeIsUsed.getDeclaration();
        // A constructor with no declaration gives a null default type.
        SimpleType defaultType = declaration != null ? declaration.getDefaultType() : null;
        // The copies are made in turn: the first from the factory attributes with the default
        // type, the second from that result with the current loading state.
        TypeAttributes baseAttributes = TypeAttributes.copy(this.$typeFactory, null, false, null, defaultType, 31);
        return typeResolver.resolveType(this.$flexibleAnnotations, TypeAttributes.copy(baseAttributes, null, this.$result.getState(), null, null, 59));
    }
}
