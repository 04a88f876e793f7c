#!/usr/bin/env python3
# Stand-in for CCP4's buccaneer_pipeline (model building and refinement, a host program that is
# not rebuilt here). It writes buccaneer.pdb into the current folder: the -pdbin model when given,
# else the -pdbin-mr model, else a CA trace of the -seqin sequence; with the keyword find also
# build.pdb. Its log's R free is computed from that model against the sequence: lower the more
# residues agree with it, higher for residues that disagree.
import os
import sys

sys.path.insert(0, os.path.dirname(os.path.realpath(__file__)))
from pdbfile import ONE, THREE, read_ca, read_sequence, ca_line  # noqa: E402


def parse(argv):
    options, keywords, i = {}, [], 0
    while i < len(argv):
        flag = argv[i]
        value = argv[i + 1] if i + 1 < len(argv) and not argv[i + 1].startswith('-') else ''
        if flag == '-buccaneer-keyword':
            keywords.append(value)
        else:
            options[flag] = value
        i += 2 if value else 1
    return options, keywords


def main():
    options, keywords = parse(sys.argv[1:])
    try:
        with open(options.get('-mtzin', ''), 'rb') as f:
            f.read()
        sequence = read_sequence(options.get('-seqin', ''))
    except OSError as e:
        sys.stderr.write('buccaneer_pipeline: cannot read input: %s\n' % e)
        return 1
    model = options.get('-pdbin') or options.get('-pdbin-mr')
    if model:
        with open(model) as f:
            text = f.read()
    else:
        lines = ['CRYST1  100.000  100.000  100.000  90.00  90.00  90.00 P 1           1']
        for i, letter in enumerate(sequence, 1):
            lines.append(ca_line(i, 'A', i, THREE.get(letter, 'UNK'), 3.8 * i))
        text = '\n'.join(lines + ['END', ''])
    with open('buccaneer.pdb', 'w') as f:
        f.write(text)
    if any(k.split()[:1] == ['find'] for k in keywords):
        with open('build.pdb', 'w') as f:
            f.write(text)
    atoms = read_ca('buccaneer.pdb')
    agree = sum(1 for _, n, name, _ in atoms
                if 0 < n <= len(sequence) and ONE.get(name) == sequence[n - 1])
    length = max(len(sequence), 1)
    rfree = 0.45 - 0.2 * agree / length + 0.2 * (len(atoms) - agree) / length
    print('Buccaneer stand-in: %d keywords, %d residues built, %d sequenced'
          % (len(keywords), len(atoms), agree))
    print('Refinement: R factor %.4f  R free %.4f' % (rfree - 0.03, rfree))
    return 0


sys.exit(main())
