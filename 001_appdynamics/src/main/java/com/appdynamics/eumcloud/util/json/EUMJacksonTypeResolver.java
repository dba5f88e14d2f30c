/*
 * Lets Jackson write and read a subtype name property taken from @JsonSubTypes annotations. The
 * serializer builds a class-to-name map once and writes the name when it opens each object. The
 * deserializer builds the reverse name-to-type map, reads each object into a tree, picks the
 * target type from that map and replays the tree through that type's deserializer.
 */
package com.appdynamics.eumcloud.util.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.jsontype.NamedType;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.jsontype.impl.AsPropertyTypeDeserializer;
import com.fasterxml.jackson.databind.jsontype.impl.AsPropertyTypeSerializer;
import com.fasterxml.jackson.databind.jsontype.impl.StdTypeResolverBuilder;
import com.fasterxml.jackson.databind.node.TreeTraversingParser;
import com.fasterxml.jackson.databind.type.SimpleType;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Type resolver that handles the translation from type identifiers to the appropriate classes
 * and vice versa.  The serializer will add what is configured in the JsonTypeInfo and
 * JsonSubTypes annotations to the appropriate json object so the type identifier will
 * be included.
 * 
 * The deserializer does this in reverse and will make the appropriate class needed.
 *
 */
public class EUMJacksonTypeResolver extends StdTypeResolverBuilder {

	@Override
	public TypeDeserializer buildTypeDeserializer(DeserializationConfig config, JavaType baseType,
			Collection<NamedType> subtypes) {
		// The resolver is only handed to the base class; the name lookups below use their own
		// annotation maps instead.
		TypeIdResolver idRes = idResolver(config, baseType, null, subtypes, false, true);
		return new EUMJacksonTypeDeserializer(baseType, idRes, _typeProperty, _typeIdVisible, _defaultImpl);
	}

	@Override
	public TypeSerializer buildTypeSerializer(SerializationConfig config, JavaType baseType,
			Collection<NamedType> subtypes) {
		TypeIdResolver idRes = idResolver(config, baseType, null, subtypes, false, true);
		return new EUMJacksonTypeSerializer(baseType.getRawClass(), _typeProperty, idRes);
	}
	
	private class EUMJacksonTypeSerializer extends AsPropertyTypeSerializer {
		private Map<Class,String> typeToString = new HashMap<Class,String>();
		public EUMJacksonTypeSerializer(Class baseType, String propertyName, TypeIdResolver idRes) {
			super(idRes, null, propertyName);
			fillInMap(baseType);
		}
		
		private void fillInMap(Class baseType) {
			Class rootClass = baseType;
			while (true) {
				JsonTypeInfo typeInfo = (JsonTypeInfo)rootClass.getAnnotation(JsonTypeInfo.class);
				if (typeInfo != null) {
					fillInMapRecursive(rootClass);
					return;
				} else if (rootClass.getSuperclass().equals(Object.class)) {
					return;
				} else {
					rootClass = rootClass.getSuperclass();
				}
			}
		}
		
		/**
		 * A listed class is mapped only if it is a proper subtype and not yet mapped, and then its
		 * own list is walked. The first name found for a class wins, and the annotated root class
		 * is never mapped itself.
		 */
		private void fillInMapRecursive(Class curClass) {
		    JsonSubTypes subTypes = (JsonSubTypes)curClass.getAnnotation(JsonSubTypes.class);
			if (subTypes != null) {
				for (JsonSubTypes.Type subType : subTypes.value()) {
					Class subClass = subType.value();
					if (!typeToString.containsKey(subClass) && subClass != curClass &&
							curClass.isAssignableFrom(subClass)) {
						typeToString.put(subClass, subType.name());
						fillInMapRecursive(subClass);
					}
				}
			}
		}

		/**
		 * An instance of the root class, or of any class missing from the map, is written without
		 * a type property.
		 */
		@Override
		public WritableTypeId writeTypePrefix(JsonGenerator g, WritableTypeId typeId) throws IOException {
			g.writeStartObject();
			String typeString = typeToString.get(typeId.forValue.getClass());
			if (typeString != null) {
				g.writeStringField(_typePropertyName, typeString);
			}
			return typeId;
		}
	}
	
	private class EUMJacksonTypeDeserializer extends AsPropertyTypeDeserializer {
		private final Map<String,JavaType> typeToClass = new HashMap<String,JavaType>();
		public EUMJacksonTypeDeserializer(JavaType baseType, TypeIdResolver idRes,
				String typePropertyName, boolean typeIdVisible, Class<?> defaultImpl) {
			
			super(baseType,idRes,typePropertyName,typeIdVisible,
					(defaultImpl == null) ? null : 
						TypeFactory.defaultInstance().constructGeneralizedType(baseType, defaultImpl));
			fillInMap(baseType.getRawClass());
		}

		/**
		 * No property-specific copy is made, so _property keeps the value set at construction.
		 */
		@Override
		public TypeDeserializer forProperty(BeanProperty prop) {
			return this;
		}

		/**
		 * A class may list itself and be mapped under that name, but recursion only enters proper
		 * subclasses, so each step moves down the hierarchy and the walk ends. A repeated name
		 * keeps its first type.
		 */
		private void fillInMap(Class curClass) {
		    JsonSubTypes subTypes = (JsonSubTypes)curClass.getAnnotation(JsonSubTypes.class);
			if (subTypes != null) {
				for (JsonSubTypes.Type subType : subTypes.value()) {
					Class subClass = subType.value();
					if (!typeToClass.containsKey(subType.name()) && 
							curClass.isAssignableFrom(subClass)) {
						typeToClass.put(subType.name(), SimpleType.construct(subClass));
						if (subClass != curClass) {
							fillInMap(subClass);
						}
					}
				}
			}
		}

		@Override
		public Object deserializeTypedFromObject(JsonParser jp, DeserializationContext ctxt) throws IOException {
			// Buffering the whole object lets the type property appear anywhere in it; the
			// property stays in the tree, so the chosen deserializer sees it too.
			JsonNode node = jp.readValueAsTree();
			JavaType type = null;
			JsonNode typeNode = node.get(_typePropertyName);
			if (typeNode != null) {
				type = typeToClass.get(typeNode.asText());
			}
			// A missing or unknown type name falls back to the default implementation, or to the
			// base type if none is configured, instead of failing.
			if (type == null) {
				type = (_defaultImpl != null) ? _defaultImpl : _baseType;
			}
			
			// A new tree parser has no current token, so it is advanced to the object start that
			// deserializers expect.
			JsonParser jsonParser = new TreeTraversingParser(node, jp.getCodec());
			if (jsonParser.getCurrentToken() == null) {
				jsonParser.nextToken();
			}
			JsonDeserializer<Object> deser = ctxt.findContextualValueDeserializer(type, _property);
			return deser.deserialize(jsonParser, ctxt);  
		}
		
	}

}
