#!/usr/bin/perl
# edcs.pl <project folder>: edits the config spec of the ClearCase view holding the folder
# (cleartool edcs, with the editor of $VISUAL or $EDITOR). Prints nothing when it succeeds, else
# what went wrong. Run with the Perl of the ClearCase installation (cleartool on the PATH).
use strict;
use warnings;

my $dir = $ARGV[0];
if (!defined $dir || !chdir $dir) {
    print "Unable to access \"", ($dir // ''), "\": No such folder.\n";
    exit 1;
}
my $tag = `cleartool pwv -short`;
chomp $tag;
if ($tag eq '' || $tag =~ /NONE/) {
    print "\"$dir\" is not in a ClearCase view.\n";
    exit 1;
}
my $err = `cleartool edcs -tag "$tag" 2>&1 >/dev/null`;
print $err if $? != 0;
