/*
 * Tests Seq with JUnit 5. It checks that from copies its input and of builds directly, that null
 * lists or elements are rejected, and that chained map calls run only on reads. It also checks
 * that findFirst, forEach, iteration and stream all see the same mapped elements in order.
 */
package fr.uge.seq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

public class SeqTest {
	@Test
	public void fromCopiesAndOfBuilds() {
		var source = new ArrayList<>(List.of(1, 2, 3));
		var seq = Seq.from(source);
		// The source is changed and grown after from; the sequence must still report 3 elements
		// with 2 at index 1.
		source.set(0, 9);
		source.add(4);
		assertEquals(3, seq.size());
		assertEquals(2, seq.get(1));
		assertEquals("<1, 2, 3>", seq.toString());
		assertEquals("<a, b>", Seq.of("a", "b").toString());
		assertEquals("<>", Seq.of().toString());
	}

	@Test
	public void nullsAreRejected() {
		assertThrows(NullPointerException.class, () -> Seq.from(null));
		assertThrows(NullPointerException.class, () -> Seq.from(Arrays.asList(1, null)));
		assertThrows(NullPointerException.class, () -> Seq.of(1, null));
	}

	@Test
	public void mapComposesAndWaitsForReads() {
		// An int array of length one acts as a counter the lambda can increment.
		var calls = new int[1];
		var seq = Seq.of(1, 2, 3).map(x -> {
			calls[0]++;
			return x * 10;
		}).map(x -> "#" + x);
		// Chaining maps must invoke nothing; get(1) invokes the first function once, on 2,
		// yielding 20 and then "#20".
		assertEquals(0, calls[0]);
		assertEquals("#20", seq.get(1));
		assertEquals(1, calls[0]);
		assertEquals("<#10, #20, #30>", seq.toString());
	}

	@Test
	public void findFirst() {
		assertEquals(Optional.of(10), Seq.of(1, 2).map(x -> x * 10).findFirst());
		assertEquals(Optional.empty(), Seq.of().findFirst());
	}

	@Test
	public void forEachIteratorAndStream() {
		var seq = Seq.of(1, 2, 3).map(x -> x * 2);
		var seen = new ArrayList<Integer>();
		seq.forEach(seen::add);
		for (var x : seq) {
			seen.add(x);
		}
		assertEquals(List.of(2, 4, 6, 2, 4, 6), seen);
		var iterator = seq.iterator();
		iterator.next();
		iterator.next();
		iterator.next();
		// The iterator is exhausted after three elements, so hasNext is false and a further next
		// throws NoSuchElementException.
		assertFalse(iterator.hasNext());
		assertThrows(NoSuchElementException.class, iterator::next);
		assertEquals(List.of(3, 5, 7), seq.stream().map(x -> x + 1).collect(Collectors.toList()));
	}
}
