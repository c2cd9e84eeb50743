package app.device.util;

/**
 * A pair of two values.
 *
 */
public final class Pair<A, B> {

    public final A first;
    public final B second;

    public Pair(A a, B b) {
        first = a;
        second = b;
    }

    /**
     * Convenience method for creating an appropriately typed pair.
     *
     * @param a the first object in the Pair
     * @param b the second object in the pair
     * @return a Pair that is templatized with the types of a and b
     */
    public static <A, B> Pair<A, B> of(A a, B b) {
        return new Pair<A, B>(a, b);
    }

    public A getFirst() {
        return this.first;
    }

    public B getSecond() {
        return this.second;
    }

    /**
     * Equal only to a Pair of the exact same runtime class with both elements equal; null matches
     * only null.
     */
    @Override
    public boolean equals(Object rhs) {
        if (this == rhs)
            return true;
        if (rhs == null)
            return false;
        if (getClass() != rhs.getClass())
            return false;
        Pair<?, ?> other = (Pair<?, ?>) rhs;
        if (this.first == null) {
            if (other.first != null)
                return false;
        } else if (!this.first.equals(other.first))
            return false;
        if (this.second == null) {
            if (other.second != null)
                return false;
        } else if (!this.second.equals(other.second))
            return false;
        return true;
    }

    /**
     * Must stay consistent with equals. For example, (null, null) hashes to 31 * 31 = 961.
     * Mutating an element changes the hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.first == null) ? 0 : this.first.hashCode());
        result = prime * result + ((this.second == null) ? 0 : this.second.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "first = " + this.first + " , second = " + this.second;
    }

}
