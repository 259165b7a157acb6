/*
 * Prints the Seq of squares 1, 4, 9, 16, then "2 4" (word count and first word's length), then the
 * sum of the squares, 30.
 */
import java.util.List;

import fr.uge.seq.Seq;

public class Example {
	public static void main(String[] args) {
		var squares = Seq.of(1, 2, 3, 4).map(i -> i * i);
		System.out.println(squares);
		var words = Seq.from(List.of("lazy", "map")).map(String::length);
		System.out.println(words.size() + " " + words.findFirst().orElseThrow());
		System.out.println(squares.stream().mapToInt(i -> i).sum());
	}
}
