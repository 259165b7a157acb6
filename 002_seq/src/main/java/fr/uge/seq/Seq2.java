/*
 * Behaves like the list-based sequence but keeps raw elements in a private Object array. Each
 * constructor fills a fresh array element by element and throws NullPointerException on a null raw
 * value. map chains the new function onto the stored mapping and passes the raw array to the
 * second constructor, which copies it again, so elements are transformed lazily at each get,
 * forEach, iteration step, stream step or toString.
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

public class Seq2<T> implements Iterable<T> {
	/**
	 * Only ever assigned arrays built inside a constructor and never returned, so no other object
	 * holds it.
	 */
	private final Object[] values;
	private final int size;
	private final Function<Object, T> mapping;
	
	private Seq2(List<? extends T> values) {
		this.size = values.size();
		this.values = new Object[size];
		this.mapping = x -> (T) x;
		
		for (var i = 0; i < size; i++) {
			var value = values.get(i);
			// Checked before storing, so a list containing null fails construction instead of
			// yielding a partly filled sequence.
			Objects.requireNonNull(value);
			this.values[i] = value;
		}
	}
	
	private Seq2(Object[] values, Function<Object, T> mapping) {
		this.size = values.length;
		this.values = new Object[size];
		this.mapping = mapping;
		
		for (var i = 0; i < size; i++) {
			var value = values[i];
			Objects.requireNonNull(value);
			this.values[i] = value;
		}
	}
	
	public T get(int index) {
		return mapping.apply(values[index]);
	}
	
	public int size() {
		return size;
	}
	
	public static <T> Seq2<T> from(List<? extends T> values) {
		Objects.requireNonNull(values);
		return new Seq2<T>(values);
	}
	
	@SafeVarargs
	public static <T> Seq2<T> of(T... values) {
		// List.of already rejects a null array or null elements before the constructor runs.
		return new Seq2<T>(List.of(values));
	}
	
	public void forEach(Consumer<? super T> consumer) {
		Objects.requireNonNull(consumer);
		for(var value: values) {
			consumer.accept(mapping.apply(value));
		}
	}
	
	public <E> Seq2<E> map(Function<? super T, ? extends E> function) {
		Objects.requireNonNull(function);
		// Example: Seq2.of("a").map(String::length).get(0) casts the raw "a" and applies length,
		// yielding 1.
		return new Seq2<>(values, mapping.andThen(function));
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
				// hasNext compares this iterator's own index with size, so separate iterators keep
				// separate positions.
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				var res = Seq2.this.get(index);
				index++;
				return res;
			}
		};
	}
	
	public Stream<T> stream() {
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
				// Long.MAX_VALUE tells the stream framework the size is unknown, so it cannot rely
				// on a precomputed count.
				return Long.MAX_VALUE;
			}
			@Override
			public int characteristics() {
				return IMMUTABLE | NONNULL | ORDERED;
			}
		}, false);
	}
	
	@Override
	public String toString() {
		return new StringBuilder("<")
				.append(Arrays.stream(values).map(mapping::apply).map(Object::toString).collect(Collectors.joining(", ")))
				.append(">").toString();
	}
}
