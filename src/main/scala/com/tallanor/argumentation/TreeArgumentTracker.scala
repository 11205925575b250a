package com.tallanor.argumentation

import Formula.HornClause

// A simple implementation of an argument tracker that treats the argument graph as a
// tree structure starting with the axioms (leaves) and growing towards
// the use of HornClauses (rules) to derive further conclusions (branches),
// on up to the conclusion and use in rebuttals (root).
class TreeArgumentTracker {
	// The current list of leaves in the argument tree.
	var leaves = Set.empty[EvidenceArgument]

	// The current list of rules (HornClause arguments) in the argument tree.
	var rules = Set.empty[EvidenceArgument]

	// Adds the given argument to the tracker and updates the current tree with
	// any new derivations made possible by the new argument.
	def addArgument(argument: EvidenceArgument) = {
		val EvidenceArgument(f, _, _, _) = argument
		f match {
			// Only HornClause arguments enter rules, which the pattern in getNewConclusions
			// depends on.
			case HornClause(_, _) => rules += argument
			case _ => leaves += argument
		}
		inferToConvergance
	}

	// Starting from the current leaves, add all derivable conclusions from
	// the current rules until no changes are made (reaching the "top" of
	// the current tree).
	def inferToConvergance = {
		// Starting from null makes the first comparison unequal, so at least one pass always runs.
		var prevs: Set[EvidenceArgument] = null
		while(leaves != prevs) {
			prevs = leaves
			// Leaves grow while the rules are being visited, so later rules see conclusions added
			// earlier in the same pass.
			rules.foreach(r => leaves ++= getNewConclusions(r))
		}
	}

	// For a given rule, find any new derivations possible with the current leaves.
	def getNewConclusions(rule: EvidenceArgument): Set[EvidenceArgument] = {
		val EvidenceArgument(HornClause(ants, _), _, _, _) = rule
		val ls = leaves.filter(l => ants.contains(l.f))
		// A rule fires only when every antecedent has a matching leaf.
		val allDerivations = if(ls.map(_.f) == ants) rule.generalizedModusPonens(ls) else None

		// For each derived formula, keep only the strongest derivation.
		allDerivations
			.groupBy(_.f)
			.values
			.map(_.max(EvidenceArgument.EvidenceArgumentOrdering))
			.toSet
	}

	// Given a collection of arguments, which of the current leaves would be defended against all attackers?
	def getArgsDefendedBy(arguments: Set[EvidenceArgument]): Set[EvidenceArgument] = leaves.filter(leaf =>
		leaves.forall(attacker =>
			!attacker.defeats(leaf) || arguments.exists(defender => defender.defeats(attacker))
		)
	)

	// Returns the Grounded Extension of acceptable arguments.
	def getAcceptableArguments = Iterator.iterate(Set.empty[EvidenceArgument])(getArgsDefendedBy).sliding(2).find({case Seq(a, b) => a == b}).get.head
}
