/*
 * Serializable, mutable holder for two values whose equality and hash depend on both values. It is
 * used as a composite key or as a returned pair.
 */
package ai.utils;

import java.io.Serializable;

/**
 * 实现了自己的hashCode、equals方法
 *
 *
 * @param <T1>
 *            第一对象
 * @param <T2>
 *            第二对象
 */
public class Pair<T1, T2> implements Serializable {
	/**
	 * Fixed so that serialized pairs still deserialize as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1417844077300766848L;
	private T1 jointA;
	private T2 jointB;

	public Pair() {
		this.jointA = null;
		this.jointB = null;
	}
	public Pair(T1 joint1, T2 joint2) {
		this.jointA = joint1;
		this.jointB = joint2;
	}

	public T1 getPA() {
		return jointA;
	}

	public void setPA(T1 joint1) {
		this.jointA = joint1;
	}

	public T2 getPB() {
		return jointB;
	}

	public void setPB(T2 joint2) {
		this.jointB = joint2;
	}

	@Override
	public int hashCode() {
		// With both values null the result is 31 * (31 * 1 + 0) + 0 = 961. Because both fields can
		// be changed by setters, changing a pair that sits in a hash collection changes its hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((jointA == null) ? 0 : jointA.hashCode());
		result = prime * result + ((jointB == null) ? 0 : jointB.hashCode());
		return result;
	}

	/**
	 * equals 重写
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means an instance of a subclass is never equal to a plain Pair,
		// even with the same values.
		if (getClass() != obj.getClass())
			return false;
		@SuppressWarnings("rawtypes")
		Pair other = (Pair) obj;
		// Null values are equal only to null values, so two empty pairs are equal.
		if (jointA == null) {
			if (other.jointA != null)
				return false;
		} else if (!jointA.equals(other.jointA))
			return false;
		if (jointB == null) {
			if (other.jointB != null)
				return false;
		} else if (!jointB.equals(other.jointB))
			return false;
		return true;
	}

	/**
	 * to String 方法……
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// For example, a pair of 1 and null prints as "Pair [first=1, second=null]".
		return new StringBuilder("Pair [first=").append(this.jointA)
				.append(", second=").append(this.jointB).append("]")
				.toString();
	}

}
