package primitives;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.Arrays;

/** An immutable array of {@code int} values. */
public final class ImmutableIntArray implements Serializable {

	/**
	 * Shared empty instance, returned by of() and of(int[]) and by readResolve for empty input.
	 */
	public static final ImmutableIntArray EMPTY = new ImmutableIntArray(new int[0]);

	/**
	 * Returns the empty array.
	 */
	public static ImmutableIntArray of() {
		return EMPTY;
	}

	/** Returns an immutable array containing the given values, in order. */
	public static ImmutableIntArray of(int[] values) {
		// The input is copied, so later changes by the caller do not show through. Empty input
		// yields EMPTY.
		return (values.length == 0) ? EMPTY : new ImmutableIntArray(Arrays.copyOf(values, values.length));
	}

	public final int[] array;

		// the inclusive start index into array
		public final transient int start;

		// the exclusive end index into array
		public final int end;

	/**
	 * Wraps the given array directly, without copying it.
	 */
	public ImmutableIntArray(int[] array) {
		this(array, 0, array.length);
	}

	public ImmutableIntArray(int[] array, int start, int end) {
		this.array = array;
		this.start = start;
		this.end = end;
	}

	/** Returns the number of values in this array. */
	public int length() {
		return end - start;
	}

	/** Returns {@code true} if there are no values in this array ({@link #length} is zero). */
	public boolean isEmpty() {
		return end == start;
	}

	/**
	 * Returns the {@code int} value at the specified position in this array.
	 */
	public int get(int index) {
		// The index is relative to the view. With start 2, get(0) reads array[2]; anything outside
		// 0..length()-1 throws.
		Preconditions.checkElementIndex(index,length());
		return array[start + index];
	}

	@Override
	public boolean equals(Object object) {
		if(object==this) {
			return true;
		}else if(! (object instanceof ImmutableIntArray )) {
			return false;
		}else {
			ImmutableIntArray that = (ImmutableIntArray)object;
			if (this.length() != that.length()) {
		         return false;
		     }
			// Values are compared element by element, so views over different backing arrays or
			// offsets are equal when their contents match.
			for (int i = 0; i < this.length(); i++) {
		         if (this.get(i) != that.get(i)) {
		           return false;
		        }
		       }
		        return true;
		}
	}

		/** Returns a new, mutable copy of this array's values, as a primitive {@code int[]}. */
		public int[] toIntArray() {
			return Arrays.copyOfRange(array, start, end);
		}


		/** Returns a hash for the array. */
		@Override
		public int hashCode() {
			int hash = 1;
			// Only start..end is hashed, the same range that equals compares.
			for (int i = start; i < end; i++) {
				hash = hash * 31 + com.google.common.primitives.Ints.hashCode(array[i]);
			}
			return hash;
		}

		/**
		 * Returns a string representation of the array, such as {@code [1, 2, 3]}.
		 */
		@Override
		public String toString() {
			if (isEmpty()) {
				return "[]";
			}
			// Initial capacity is only an estimate; the builder grows as needed.
			StringBuilder builder = new StringBuilder(length() * 5);

			builder.append('[').append(array[start]);
			for (int i = start + 1; i < end; i++) {
				builder.append(", ").append(array[i]);
			}
			builder.append(']');
			return builder.toString();
		}

		// Serialization implemented via writeReplace() and readResolve().

		public final boolean isPartialView() {
			// True when the view does not span the whole backing array, for example start 1 and
			// end 4 over a length-5 array.
			return start > 0 || end < array.length;
		}

		public Object writeReplace() {
			// start is transient and is not written. The trimmed copy always has start 0, the
			// value a transient int gets on reading.
			return trimmed();
		}

		public Object readResolve() {
			// Empty arrays read back as the shared EMPTY instance.
			return isEmpty() ? EMPTY : this;
		}

		/**
		 * Returns this {@code ImmutableIntArray} backed by an array with the exact same contents.
		 */
		public ImmutableIntArray trimmed() {
			return isPartialView() ? new ImmutableIntArray(toIntArray()) : this;
		}
}
