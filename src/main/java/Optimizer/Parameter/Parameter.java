package Optimizer.Parameter;

import Optimizer.Parameter.Type.OptionsSet;

import java.util.Vector;

/**
 * One entry of a command line: a keyword, its value and, for keywords such as -buccaneer-keyword,
 * a second keyword given together with the value. The last flag of each constructor says whether
 * the optimiser sets this entry.
 */
public class Parameter {

    public enum ParameterType {Compulsory, Optional}

    public enum ValueType {File, Number, String, SetOfOptions}

    String Keyword = "";
    String Value = "";
    String SecondKeyword = "";
    ParameterType TypeOfParameter;
    ValueType TypeOfValue;
    int Lower = 0;
    int Upper = 0;
    OptionsSet Options = new OptionsSet();
    boolean NeedOptimize = false;
    /**
     * False when the optimiser left this Optional entry off the command line.
     */
    boolean Present = true;

    public Parameter(String Keyword, String Value, ParameterType ParameterType, ValueType ValueType, boolean NeedOptimize) {
        this.Keyword = Keyword;
        this.Value = Value;
        this.TypeOfParameter = ParameterType;
        this.TypeOfValue = ValueType;
        this.NeedOptimize = NeedOptimize;
    }

    public Parameter(String Keyword, String Value, ParameterType ParameterType, ValueType ValueType, int Lower, int Upper, boolean NeedOptimize) {
        this(Keyword, Value, ParameterType, ValueType, NeedOptimize);
        this.Lower = Lower;
        this.Upper = Upper;
    }

    public Parameter(String Keyword, String Value, String SecondKeyword, ParameterType ParameterType, ValueType ValueType, boolean NeedOptimize) {
        this(Keyword, Value, ParameterType, ValueType, NeedOptimize);
        this.SecondKeyword = SecondKeyword;
    }

    public Parameter(String Keyword, String Value, String SecondKeyword, ParameterType ParameterType, ValueType ValueType, int Lower, int Upper, boolean NeedOptimize) {
        this(Keyword, Value, ParameterType, ValueType, Lower, Upper, NeedOptimize);
        this.SecondKeyword = SecondKeyword;
    }

    /**
     * Both callers pass true for Joined: the chosen items are joined with no separator.
     */
    public Parameter(String Keyword, String Value, ParameterType ParameterType, ValueType ValueType, OptionsSet Options, boolean Joined, boolean NeedOptimize) {
        this(Keyword, Value, ParameterType, ValueType, NeedOptimize);
        this.Options = Options;
    }

    public Parameter(Parameter Other) {
        this(Other.Keyword, Other.Value, Other.SecondKeyword, Other.TypeOfParameter, Other.TypeOfValue, Other.Lower, Other.Upper, Other.NeedOptimize);
        this.Options = Other.Options;
        this.Present = Other.Present;
    }

    public String GetKeyword() {
        return Keyword;
    }

    public String GetSecondKeyword() {
        return SecondKeyword;
    }

    public String GetValue() {
        return Value;
    }

    public void SetValue(String Value) {
        this.Value = Value;
    }

    public String GetValueofSecondKeyword() {
        return Value;
    }

    public boolean NeedOptimize() {
        return NeedOptimize;
    }

    public boolean IsPresent() {
        return Present;
    }

    /**
     * Bounds of the presence gene: an Optional entry may be left off (0), a Compulsory one may not.
     */
    public int GetLowerBoundParameterType() {
        return TypeOfParameter == ParameterType.Optional ? 0 : 1;
    }

    public int GetUpperBoundParameterType() {
        return 1;
    }

    /**
     * Lower bounds of the value genes: one for a Number, one per group for a SetOfOptions.
     */
    public Vector<Integer> LowerBound() {
        Vector<Integer> Bounds = new Vector<Integer>();
        if (TypeOfValue == ValueType.Number)
            Bounds.add(Lower);
        if (TypeOfValue == ValueType.SetOfOptions)
            for (int i = 0; i < Options.size(); i++)
                Bounds.add(0);
        return Bounds;
    }

    public Vector<Integer> UpperBound() {
        Vector<Integer> Bounds = new Vector<Integer>();
        if (TypeOfValue == ValueType.Number)
            Bounds.add(Upper);
        if (TypeOfValue == ValueType.SetOfOptions)
            for (int i = 0; i < Options.size(); i++)
                Bounds.add(Options.get(i).size() - 1);
        return Bounds;
    }

    /**
     * Sets the presence and the value from the genes of a solution, starting at Gene for the
     * value genes.
     */
    public void SetValueFromGenes(int PresenceGene, java.util.List<Integer> Genes, int Gene) {
        Present = PresenceGene != 0;
        if (TypeOfValue == ValueType.Number)
            Value = String.valueOf(Genes.get(Gene));
        if (TypeOfValue == ValueType.SetOfOptions) {
            String Chosen = "";
            for (int i = 0; i < Options.size(); i++)
                Chosen = Chosen + Options.get(i).get(Genes.get(Gene + i));
            Value = Chosen;
        }
    }

    /**
     * The arguments this entry adds to a command line.
     */
    public Vector<String> Arguments() {
        Vector<String> Arguments = new Vector<String>();
        if (Keyword.length() != 0)
            Arguments.add(Keyword);
        if (SecondKeyword.length() != 0)
            Arguments.add(SecondKeyword + " " + Value);
        else if (Value.length() != 0)
            Arguments.add(Value);
        return Arguments;
    }

    @Override
    public String toString() {
        return String.join(" ", Arguments());
    }
}
