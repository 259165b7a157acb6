/*
 * Keeps an unmodifiable list of raw values and one function that turns a raw value into a T,
 * applied on every access rather than stored. map returns a new Seq over the same list with the
 * new function chained after the current one, so no intermediate lists are built. Any side effects
 * in the mappers rerun on each get, iteration, stream or toString.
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

/** The class Seq represents an immutable sequence of elements.
 *
 * Seq.of(1,2,3,4).map(i -> i * i) -> 1,4,9,16
 *
 * The mapping functions are not applied eagerly: they are composed and only
 * applied when an element is accessed.
 *
 * The underlying list is never exposed.
 *
 * @param <T>
 */
public final class Seq<T> implements Iterable<T> {
	/**
	 * Raw element type differs from T once map has been called, hence the wildcard.
	 */
	private final List<?> list;
	private final Function<Object, ? extends T> mapper;

	private Seq(List<?> list, Function<Object, ? extends T> mapper) {
		this.list = list;
		this.mapper = mapper;
	}

	public static <E> Seq<E> from(List<? extends E> values) {
		Objects.requireNonNull(values,"values is null");
		// Copying detaches the Seq from later changes to the caller's list; List.copyOf also
		// rejects null elements.
		return new Seq<>(List.copyOf(values),x ->(E) x);
	}
	@SafeVarargs
	public static <E> Seq<E> of(E... values) {
		Objects.requireNonNull(values,"values is null");
		return new Seq<>(List.of(values),x ->(E) x);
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
		Objects.requireNonNull(mapper,"mapper is null");
		// For example, Seq.of(1,2).map(i -> i + 1).map(i -> i * 2).get(1) computes (2 + 1) * 2 =
		// 6.
		return new Seq<>(list, x -> mapper.apply(this.mapper.apply(x)));
	}

	public Optional<T> findFirst() {
		return (list.isEmpty()) ? Optional.empty() : Optional.of(mapper.apply(list.get(0)));
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			private int index;

			@Override
			public boolean hasNext() {
				if (index < list.size()) {
					return true;
				}
				return false;
			}

			@Override
			public T next() {
				if (!hasNext())
					throw new NoSuchElementException();
				T elem = mapper.apply(list.get(index));
				index++;
				return elem;
			}
		};
	}

	public Stream<T> stream() {
		// The supplier maps and collects every element when the stream is run; flags 0 and false
		// give a sequential stream.
		return StreamSupport.stream(
				()-> list.stream().<T>map(e -> mapper.apply(e)).collect(Collectors.toUnmodifiableList()).spliterator(),
				0,false);
	}
	@Override
	public String toString() {
		return list.stream().map(mapper).map(Object::toString).collect(Collectors.joining(", ", "<", ">"));
	}
}
