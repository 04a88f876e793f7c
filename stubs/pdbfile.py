# Shared by the stand-ins of stubs/: reads the CA atoms of a PDB file and writes CA traces.
# Not CCP4's code: a small reader of the fixed PDB columns, written for these stand-ins.

ONE = {'ALA': 'A', 'ARG': 'R', 'ASN': 'N', 'ASP': 'D', 'CYS': 'C', 'GLN': 'Q', 'GLU': 'E',
       'GLY': 'G', 'HIS': 'H', 'ILE': 'I', 'LEU': 'L', 'LYS': 'K', 'MET': 'M', 'MSE': 'M',
       'PHE': 'F', 'PRO': 'P', 'SER': 'S', 'THR': 'T', 'TRP': 'W', 'TYR': 'Y', 'VAL': 'V'}
THREE = {v: k for k, v in ONE.items() if k != 'MSE'}


def read_ca(path):
    """The CA atoms of a PDB file as (chain, residue number, residue name, (x, y, z))."""
    atoms = []
    with open(path) as f:
        for line in f:
            if line.startswith(('ATOM', 'HETATM')) and line[12:16].strip() == 'CA':
                atoms.append((line[21], int(line[22:26]), line[17:20].strip(),
                              (float(line[30:38]), float(line[38:46]), float(line[46:54]))))
    return atoms


def read_sequence(path):
    """The residues of a FASTA file, all records joined."""
    with open(path) as f:
        return ''.join(l.strip() for l in f if not l.startswith('>')).upper()


def ca_line(serial, chain, number, name, x, y=0.0, z=0.0):
    return 'ATOM  %5d  CA  %3s %1s%4d    %8.3f%8.3f%8.3f  1.00 20.00           C' % (
        serial, name, chain, number, x, y, z)
