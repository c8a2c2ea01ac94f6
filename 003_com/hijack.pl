#!/usr/bin/perl
# hijack.pl <file>: hijacks a file of a snapshot view, making it writable without checking it out.
# hijack.pl <file> unhijack: undoes the hijack, the file gets back the version the view selects,
# read only. Prints nothing when it succeeds, else what went wrong.
# Run with the Perl of the ClearCase installation (cleartool on the PATH).
use strict;
use warnings;

my ($file, $op) = @ARGV;
if (!defined $file || !-f $file) {
    print "Unable to access \"", ($file // ''), "\": No such file.\n";
    exit 1;
}
my $mode = (stat $file)[2] & 07777;
if (($op // '') eq 'unhijack') {
    my $err = `cleartool update -force -overwrite -log /dev/null "$file" 2>&1 >/dev/null`;
    if ($? != 0) { print $err; exit 1; }
    chmod $mode & ~0222, $file or print "Unable to make \"$file\" read only: $!\n";
} else {
    chmod $mode | 0200, $file or print "Unable to make \"$file\" writable: $!\n";
}
