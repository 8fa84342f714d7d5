package com.welbelia.places;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.TimeZone;

/**
 * An {@link ObjectInputStream} that maps the old class name
 * com.welbelia.lunasolcal.Place referenced in the input stream to {@link Place}.
 * This allows to rename classes while keeping the serialization format
 * compatible. Only the classes a place is made of are read.
 */
public class MappedClassesObjectInputStream extends ObjectInputStream {

	public MappedClassesObjectInputStream(InputStream in) throws IOException {
		super(in);
	}

	@Override
	protected ObjectStreamClass readClassDescriptor()
			throws IOException, ClassNotFoundException {
		// The local Place descriptor replaces the one in the stream. The stored field layout must
		// therefore match Place's current fields for the data to read back correctly.
		ObjectStreamClass osc = super.readClassDescriptor();
		if (osc.getName().equals("com.welbelia.lunasolcal.Place")) {
			osc = ObjectStreamClass.lookup(Place.class);
		}
		return osc;
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc)
			throws IOException, ClassNotFoundException {
		// The project's own classes, time zones and arrays of primitives (strings need no class)
		Class<?> c = super.resolveClass(desc);
		if (c.getName().startsWith("com.welbelia.") || TimeZone.class.isAssignableFrom(c)
				|| c.isArray() && c.getComponentType().isPrimitive()) {
			return c;
		}
		throw new InvalidClassException(desc.getName(), "not part of a place");
	}

}
