/*
 * Immutable sequence pairing a backing list with a function that turns each stored element into a
 * T when it is read. map builds a new Seq over the same list whose function wraps the old one, so
 * nothing is transformed until get, forEach, findFirst, iterator, stream or toString reads it, and
 * each read reruns the whole chain.
 */
package fr.uge.seq;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public final class Seq<T> implements Iterable<T> {
	/**
	 * Holds the elements as stored; it is never modified and is shared by every Seq derived from
	 * it through map.
	 */
	private final List<?> list;
	private final Function<Object, ? extends T> mapper;
	
	private Seq(List<?> list, Function<Object, ? extends T> mapper) {
		this.list = list;
		this.mapper = mapper;
	}
	
	public static <E> Seq<E> from(List<? extends E> values) {
		Objects.requireNonNull(values, "values is null");
		// List.copyOf rejects null elements and keeps the Seq apart from later changes to values;
		// the identity function leaves each element unchanged.
		return new Seq<>(List.copyOf(values), x -> (E) x);
	}
	
	@SafeVarargs
	public static <E> Seq<E> of(E... values) {
		Objects.requireNonNull(values, "values is null");
		return new Seq<>(List.of(values), x -> (E) x);
	}
	
	public int size() {
		return list.size();
	}
	
	public T get(int index) {
		return mapper.apply(list.get(index));
	}
	
	@Override
	public void forEach(Consumer<? super T> consumer) {
		list.stream().map(mapper).forEach(consumer);
	}
	
	public <R> Seq<R> map(Function<? super T, ? extends R> mapper) {
		Objects.requireNonNull(mapper, "mapper is null");
		return new Seq<>(list, x -> mapper.apply(this.mapper.apply(x)));
	}
	
	public Optional<T> findFirst() {
		return list.stream().findFirst().map(mapper);
	}
	
	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			private int index;
			
			@Override
			public boolean hasNext() {
				if (index < list.size()) {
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
				T elem = mapper.apply(list.get(index));
				index++;
				return elem;
			}
		};
	}
	
	public Stream<T> stream() {
		// The supplier runs when a terminal operation starts, mapping every element into an
		// unmodifiable list before its spliterator is traversed.
		return StreamSupport.stream(() -> list.stream().<T>map(e -> mapper.apply(e)).collect(Collectors.toUnmodifiableList()).spliterator(), 0, false);
	}

	@Override
	public String toString() {
		// Seq.of(1, 2) prints <1, 2>, and an empty Seq prints <>.
		return list.stream()
                .map(mapper)
                .map(Object::toString)
                .collect(Collectors.joining(", ", "<", ">"));
	}
	
}
