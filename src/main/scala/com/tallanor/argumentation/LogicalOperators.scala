/*
 * Combines mass-weighted evidence over formulas in two interchangeable ways: conjunction,
 * disjunction and drawing a conclusion from a rule plus its antecedents. Tang works directly on
 * masses, multiplying them for conjunction and averaging them for disjunction. Nunez compares
 * per-formula belief values, taking the minimum or maximum, and for Horn clauses bounds the
 * consequent's belief. Each operator passes itself into every SupportingEvidence it builds.
 */
package com.tallanor.argumentation
import com.util.scala.BetterIterables._
import com.tallanor.argumentation.Formula._

sealed trait LogicalOperators {
	def conjoin(a: SupportingEvidence, b: SupportingEvidence): SupportingEvidence
	def disjoin(a: SupportingEvidence, b: SupportingEvidence): SupportingEvidence
	def generalizedModusPonens(anticedants: Set[EvidenceArgument], rule: EvidenceArgument): Option[EvidenceArgument]
}

object Tang extends LogicalOperators {
	def conjoin(a: SupportingEvidence, b: SupportingEvidence) = {
	    def sumMass(m: Map[Formula, Double], formulaAndMass: (Formula, Double)): Map[Formula, Double] = {
	      val (formula, mass) = formulaAndMass
	      val oldMass = m.getOrElse(formula, 0.0)
	      m + (formula -> (mass + oldMass))
	    }	  
	  // Every pair of formulas is conjoined and given the product of their masses, and products
	  // landing on the same formula are summed; e.g. a {p: 0.5, q: 0.5} with b {r: 1.0} gives
	  // {p^r: 0.5, q^r: 0.5}, and totals at or below 0.00001 are dropped.
	  val newMasses = {
		 a.evidence.cross(b.evidence).toSeq.map {
		     case (aa, bb) =>
			  (aa ^ bb) -> (a.masses.getOrElse(aa, 0.0) * b.masses.getOrElse(bb, 0.0))
		  }
	  }.foldLeft(Map.empty[Formula, Double])(sumMass _).filter{ _._2 > 0.00001 }
	  
	  SupportingEvidence(newMasses, this)
	}
	def disjoin(a: SupportingEvidence, b: SupportingEvidence) = {
	  val newEvidence = a.evidence ++ b.evidence
	  // Masses are averaged, so a formula present on one side only keeps half; e.g. 0.8 becomes
	  // 0.4.
	  val newMasses = newEvidence.map{ f => f -> ((a.masses.getOrElse(f, 0.0) + b.masses.getOrElse(f, 0.0)) / 2) }.toMap
	  SupportingEvidence(newEvidence, newMasses, this)
	}
	
	def generalizedModusPonens(anticedants: Set[EvidenceArgument], rule: EvidenceArgument): Option[EvidenceArgument] = {
	  // Each antecedent is combined into the rule with ^, so the result is always Some; an empty
	  // set yields the rule's own formula and evidence.
	  val argument = anticedants.foldLeft(rule)(_ ^ _)
	  val EvidenceArgument(f, e, _, _) = argument
	  Some(EvidenceArgument(f, e, Some(rule), anticedants))
	}	
}

object Nunez extends LogicalOperators {
    /**
     * Each formula on either side is scored by the belief that side's masses alone give it, and
     * the smaller score is kept.
     */
    def conjoin(a: SupportingEvidence, b: SupportingEvidence) = {
              SupportingEvidence((a.evidence ++ b.evidence).map{ key =>
        val aEv = EvidenceArgument(key, SupportingEvidence(a.masses, this))
        val bEv = EvidenceArgument(key, SupportingEvidence(b.masses, this))
        key -> math.min(aEv.belief, bEv.belief)  
      }.toMap, this)
    }
	/**
	 * Same as conjoin but keeps the larger belief.
	 */
	def disjoin(a: SupportingEvidence, b: SupportingEvidence) = {
	    SupportingEvidence((a.evidence ++ b.evidence).map{ key =>
        val aEv = EvidenceArgument(key, SupportingEvidence(a.masses, this))
        val bEv = EvidenceArgument(key, SupportingEvidence(b.masses, this))
        key -> math.max(aEv.belief, bEv.belief)  
      }.toMap, this)
	}
	
	def generalizedModusPonens(anticedants: Set[EvidenceArgument], rule: EvidenceArgument) = {
	  // reduce throws on an empty antecedent set.
	  val ants = anticedants.reduce(_ ^ _)
	  
	  val a = {
	    // A rule belief equal to the antecedents' disbelief gives a lower bound of 0. Below it, no
	    // conclusion is drawn.
	    if (rule.belief > ants.disbelief) Some(rule.belief)
	    else if (rule.belief == ants.disbelief) Some(0.0)
	    else None
	  }
	  // The upper bound exists only when the rule's disbelief does not exceed the antecedents'
	  // belief.
	  val b = {
	    if (1 - rule.disbelief >= 1 - ants.belief) Some(1 - rule.disbelief)
	    else None
	  }
	  
	  val EvidenceArgument(form, _, _, _) = rule
	  
	  // Only Horn clauses have a consequent to conclude, so any other rule yields None.
	  if (!form.isInstanceOf[HornClause]) None
	  else {
		  val cons = form.asInstanceOf[HornClause].consequent

		  // E.g. rule belief 0.7 and disbelief 0.1, with antecedent belief 0.8 and disbelief 0.2,
		  // gives bounds 0.7 and 0.9, so masses consequent 0.7, negation 0.1 and TRUE 0.2.
		  for {aa <- a
		      bb <- b
	      } yield( 
			  EvidenceArgument(
			      cons, 		      
			      SupportingEvidence( 
			          Map( cons -> aa,
			          	  -cons -> (1 - bb),
			          	  TRUE -> (bb - aa) ),
				      this ), 
				  Some(rule),
				  anticedants
				)
			)
		}	  
	}	
}
