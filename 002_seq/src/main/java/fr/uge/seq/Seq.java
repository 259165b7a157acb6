/*
 * Holds immutable raw elements plus a function that turns each raw element into a T on every read.
 * map does not transform anything eagerly: it builds a new Seq over the same raw values with the
 * function chained onto the current mapping, so get, forEach, iteration, streams and toString
 * apply it at access time.
 */
package fr.uge.seq;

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

public class Seq<T> implements Iterable<T> {
	/**
	 * Raw, unmapped elements, typed List<?> because after map they no longer match T.
	 */
	private final List<?> values;
	private final int size;
	private final Function<Object, T> mapping;
	
	private Seq(List<? extends T> values) {
		// List.copyOf throws NullPointerException on a null element, so no null raw value is
		// stored.
		this.values = List.copyOf(values);
		this.size = values.size();
		this.mapping = x -> (T) x;
	}
	
	private Seq(List<?> values, Function<Object, T> mapping) {
		this.values = List.copyOf(values);
		this.size = values.size();
		this.mapping = mapping;
	}
	
	public T get(int index) {
		return mapping.apply(values.get(index));
	}
	
	public int size() {
		return size;
	}
	
	public static <T> Seq<T> from(List<? extends T> values) {
		Objects.requireNonNull(values);
		return new Seq<T>(values);
	}
	
	@SafeVarargs
	public static <T> Seq<T> of(T... values) {
		return new Seq<T>(List.of(values));
	}
	
	public void forEach(Consumer<? super T> consumer) {
		Objects.requireNonNull(consumer);
		for(var value: values) {
			consumer.accept(mapping.apply(value));
		}
	}
	
	public <E> Seq<E> map(Function<? super T, ? extends E> function) {
		Objects.requireNonNull(function);
		// Example: Seq.of(1, 2).map(x -> x * 10).get(1) casts the raw 2 and applies the function,
		// giving 20; the function runs again on each later access.
		return new Seq<>(values, mapping.andThen(function));
	}
	
	public Optional<T> findFirst() {
		return size() == 0? Optional.empty(): Optional.of(get(0));
	}
	
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			private int index = 0;
			
			@Override
			public boolean hasNext() {
				if (index < size()) {
					return true;
				}
				return false;
			}
			@Override
			public T next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				var res = Seq.this.get(index);
				index++;
				return res;
			}
		};
	}
	
	public Stream<T> stream() {
		// Created once here, so the stream walks the sequence a single time, in order.
		var iterator = iterator();
		
		return StreamSupport.stream(new Spliterator<T>() {
			@Override
			public boolean tryAdvance(Consumer<? super T> action) {
				Objects.requireNonNull(action);
				if (iterator.hasNext()) {
					action.accept(iterator.next());
					return true;
				}
				return false;
			}
			@Override
			public Spliterator<T> trySplit() {
				return null;
			}
			@Override
			public long estimateSize() {
				return size;
			}
			@Override
			public int characteristics() {
				return IMMUTABLE | NONNULL | ORDERED;
			}
		}, false);
	}
	
	@Override
	public String toString() {
		// Example: a sequence of 1 and 2 prints as <1, 2>.
		return new StringBuilder("<")
				.append(values.stream().map(mapping::apply).map(Object::toString).collect(Collectors.joining(", ")))
				.append(">").toString();
	}
}
