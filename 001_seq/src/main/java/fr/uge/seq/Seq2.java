/*
 * Immutable sequence backed by an array of non-null elements and a function that converts each
 * element when it is read. map composes functions over the same array rather than copying it, so
 * each read through get, forEach, findFirst, iterator, stream or toString reruns the whole chain
 * on the stored element.
 */
package fr.uge.seq;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public final class Seq2<T> implements Iterable<T> {
	/**
	 * Copied from the caller's list or varargs and never written afterwards, so Seq2 instances
	 * made by map can share it.
	 */
	private final Object[] array;
	private final Function<Object, ? extends T> mapper;
	
	private Seq2(Object[] array, Function<Object, ? extends T> mapper) {
		this.array = array;
		this.mapper = mapper;
	}
	
	public static <E> Seq2<E> from(List<? extends E> values) {
		Objects.requireNonNull(values, "values is null");
		// peek checks each element for null while the stream copies it into a fresh array, so a
		// null element throws NullPointerException before any Seq2 exists.
		return new Seq2<>(values.stream().peek(Objects::requireNonNull).toArray(), x -> (E) x);
	}
	
	@SafeVarargs
	public static <E> Seq2<E> of(E... values) {
		Objects.requireNonNull(values, "values is null");
		return new Seq2<>(Arrays.stream(values).peek(Objects::requireNonNull).toArray(), x -> (E) x);
	}

	public int size() {
		return array.length;
	}
	
	public T get(int index) {
		return mapper.apply(array[index]);
	}
	
	@Override
	public void forEach(Consumer<? super T> consumer) {
		Arrays.stream(array).map(mapper).forEach(consumer);
	}
	
	public <R> Seq2<R> map(Function<? super T, ? extends R> mapper) {
		Objects.requireNonNull(mapper, "mapper is null");
		return new Seq2<>(array, x -> mapper.apply(this.mapper.apply(x)));
	}

	public Optional<T> findFirst() {
		return size() == 0 ? Optional.empty() : Optional.of(mapper.apply(array[0]));
	}
	
	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			// Position of the next element to return; it starts at 0, and once it reaches size()
			// next throws.
			private int index;
			
			@Override
			public boolean hasNext() {
				if (index < size()) {
					return true;
				} else {
					return false;
				}
			}

			@Override
			public T next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				T elem = mapper.apply(array[index]);
				index++;
				return elem;
			}
		};
	}
	
	public Stream<T> stream() {
		// Elements are mapped into an unmodifiable list only when a terminal operation starts; the
		// flags mark the stream as immutable, non-null and ordered.
		return StreamSupport.stream(() -> Arrays.stream(array).<T>map(e -> mapper.apply(e)).collect(Collectors.toUnmodifiableList()).spliterator(), Spliterator.IMMUTABLE | Spliterator.NONNULL | Spliterator.ORDERED, false);
	}

	@Override
	public String toString() {
		return Arrays.stream(array)
				.map(mapper)
                .map(Object::toString)
                .collect(Collectors.joining(", ", "<", ">"));
	}
	
}
