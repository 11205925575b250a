package com.tallanor.argumentation

trait SupportingEvidence {
	def evidence: Set[Formula]
	def masses: Map[Formula, Double]
	def operators: LogicalOperators
	
	/**
	 * Returns the mass associated with the given Formula.
	 * 
	 * @param	f	The Formula to return the mass for.
	 * @return	The mass associated with the Formula, or 0.0 if it has none.
	 */
	def getMass(f: Formula): Double = masses.getOrElse(f, 0.0)
	
	/**
	 * Returns a new SupportingEvidence which is the conjunction of this and other.
	 * 
	 * @param	other	The other SupportingEvidence to conjoin with this one.
	 * @return	A new SupportingEvidence which is the conjunction of this and other.
	 */
	def conjoin(other: SupportingEvidence): SupportingEvidence = {
		// The left operand's operators decide how the two are combined, so a.conjoin(b) and
		// b.conjoin(a) can differ when their operators differ.
		operators.conjoin(this, other)
	}
	
	/**
	 * Returns a new SupportingEvidence which is the disjunction of this and other.
	 * 
	 * @param	other	The other SupportingEvidence to disjoin with this one.
	 * @return	A new SupportingEvidence which is the disjunction of this and other.
	 */
	def disjoin(other: SupportingEvidence): SupportingEvidence = {
		operators.disjoin(this, other)
	}
}

object SupportingEvidence {
	// Scales the masses so that they sum to 1.0, unless they already do.
	def apply(evidence: Set[Formula], masses: Map[Formula, Double], operators: LogicalOperators): SupportingEvidence = {
		// Masses are scaled by their total: {p: 2.0, q: 2.0} sums to 4.0 and becomes {p: 0.5, q:
		// 0.5}.
		val sum = masses.values.sum
		// The comparison is exact, so a total that only rounds to 1.0 is still divided through.
		if(1.0 == sum)
			NormalizedSupportingEvidence(evidence, masses, operators)
		else
			NormalizedSupportingEvidence(evidence, masses.mapValues(_ / sum), operators)
	}
	
	/**
	 * Every formula that has a mass is also taken as evidence.
	 */
	def apply(masses: Map[Formula, Double], operators: LogicalOperators = Tang): SupportingEvidence =
		SupportingEvidence(masses.keySet, masses, operators)
	
	def unapply(se: SupportingEvidence) = Some(se.evidence, se.masses)
	
	private case class NormalizedSupportingEvidence(val evidence: Set[Formula], val masses: Map[Formula, Double], val operators: LogicalOperators) extends SupportingEvidence
}
